package jp.torbedex.android.ec.common;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler that holds messages back while its screen is paused and delivers them, in the order
 * they came, once it is resumed. It starts paused, since a screen is not shown before its first
 * resume.
 */
public abstract class PauseHandler extends Handler {
    private final List<Message> mHeldMessages = new ArrayList<>();
    private boolean mIsPaused = true;

    /**
     * 保留中のメッセージを順に配信する
     */
    public final synchronized void resume() {
        mIsPaused = false;
        // Removing from the front keeps the arrival order. Each sent message comes back through
        // handleMessage and is processed only if the handler is still unpaused. If pause() runs
        // first, the message is held again.
        while (!mHeldMessages.isEmpty()) {
            sendMessage(mHeldMessages.remove(0));
        }
    }

    public final synchronized void pause() {
        mIsPaused = true;
    }

    /**
     * @return true to keep a copy of a message that arrives while paused, false to drop it
     */
    protected abstract boolean storeMessage(Message message);

    /**
     * Handles a message while not paused.
     */
    protected abstract void processMessage(Message message);

    /**
     * Final, so subclasses steer handling only through storeMessage and processMessage.
     */
    @Override
    public final synchronized void handleMessage(Message msg) {
        if (mIsPaused) {
            // The message itself is recycled once this returns, so a copy is kept.
            if (storeMessage(msg)) {
                Message copy = Message.obtain();
                copy.copyFrom(msg);
                mHeldMessages.add(copy);
            }
        } else {
            processMessage(msg);
        }
    }
}
