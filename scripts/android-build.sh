#!/bin/sh
# Does what the Android Gradle plugin would: unpacks the AARs that Maven copied to target/aar, puts
# their classes beside the app's (androidx.test ones beside the tests'), compiles the app's
# resources with theirs through Debian's aapt (writing R), and makes the stand-in server's key.
# Arguments: classes dir, test-classes dir, framework-res.apk, keystore path.
set -e
classes=$1; testclasses=$2; framework=$3; keystore=$4
res=''; pkgs=''
mkdir -p "$classes" "$testclasses" target/generated-sources/r
for a in target/aar/*.aar; do
  d=${a%.aar}
  mkdir -p "$d"
  unzip -oq "$a" -d "$d"
  case $a in
    */androidx.test.*) out=$testclasses ;;
    *) out=$classes ;;
  esac
  # The 1.3.1 data-binding runtime's own ViewDataBinding and DataBindingUtil are replaced by stubs/lib.
  unzip -oq "$d/classes.jar" -x 'META-INF/*' 'android/databinding/ViewDataBinding*' \
      'android/databinding/DataBindingUtil*' 'android/databinding/ViewStubProxy*' -d "$out"
  case $a in */androidx.test.*) continue ;; esac
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res="$res -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # com.android.databinding.library keeps the R committed in src/main/java.
  if [ -s "$d/R.txt" ] && [ "$p" != com.android.databinding.library ]; then pkgs="$pkgs:$p"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I "$framework" -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "${pkgs#:}"
[ -f "$keystore" ] || keytool -genkeypair -alias standin -keyalg RSA -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore "$keystore" -storepass changeit
