package standin.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in server in a process of its own, as a real server would be: the host that runs
 * the app (Robolectric) installs its own TLS provider in its JVM, which the JDK's server side of TLS
 * cannot work with. The server's lines go to this process's output, and are kept.
 */
public class ServerProcess {
    private final Process mProcess;
    private final List<String> mLines = new ArrayList<>();

    public ServerProcess(Path dataDir) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "-Dstandin.data=" + dataDir.toAbsolutePath(),
                "-Dstandin.keystore=" + System.getProperty("standin.keystore"),
                StandInServer.class.getName());
        builder.redirectErrorStream(true);
        mProcess = builder.start();
        final CountDownLatch listening = new CountDownLatch(1);
        Thread output = new Thread(new Runnable() {
            @Override
            public void run() {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(mProcess.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        System.out.println(line);
                        synchronized (mLines) {
                            mLines.add(line);
                        }
                        if (line.startsWith("[server] listening")) {
                            listening.countDown();
                        }
                    }
                } catch (IOException e) {
                    // the process has ended
                }
            }
        });
        output.setDaemon(true);
        output.start();
        if (!listening.await(30, TimeUnit.SECONDS)) {
            mProcess.destroy();
            throw new IOException("the stand-in server did not start");
        }
    }

    /**
     * What the server has printed so far, a line for each request.
     */
    public List<String> lines() {
        synchronized (mLines) {
            return new ArrayList<>(mLines);
        }
    }

    public void stop() throws InterruptedException {
        mProcess.destroy();
        mProcess.waitFor();
    }
}
