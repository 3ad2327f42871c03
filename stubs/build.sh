#!/bin/bash
# Build step run by Maven in generate-sources: unpacks the AARs, makes R and the resource table
# with aapt, the server's certificate and the native stand-ins.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/aar-x
RES=()
PKGS=()
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  if [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
    PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
  fi
done
PKGS+=(hc.mhis.paic.com.essclibrary)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
# The assets: src/main/assets and the bus database made from src/main/sql/qingdaobus.sql.
rm -rf $T/assets && mkdir -p $T/assets
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
sqlite3 $T/assets/qingdaobus.db < src/main/sql/qingdaobus.sql
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  ${EXTRA:+--extra-packages $EXTRA} -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.zennotec.qdwireless
PROPS
# The server's key store (stubs/server), also the tests' trust store: one certificate naming every
# host of stubs/hosts; made again when the host list changes.
if [ ! $T/server.jks -nt stubs/hosts ]; then
  rm -f $T/server.jks
  SAN=$(awk '/^[0-9]/ {print "dns:" $2}' stubs/hosts | paste -sd, -)
  OUT=$(keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=portal.example -ext "SAN=$SAN" -storetype JKS \
    -keystore $T/server.jks -storepass changeit -keypass changeit 2>&1) || { echo "$OUT"; exit 1; }
fi
# The native stand-ins (stubs/native), with the keys of stubs/keys.properties.
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p $T/native
key() { sed -n "s/^$1=//p" stubs/keys.properties; }
gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" \
  -DAPI_SIGN_KEY="\"$(key apiSignKey)\"" -DJIARUN_SIGN_KEY="\"$(key jiarunSignKey)\"" -DTAO_SIGN_KEY="\"$(key taoSignKey)\"" \
  stubs/native/zhqdndk.c -o $T/native/libzhqdndk.so
gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" stubs/native/face_nllvm.c -o $T/native/libface_nllvm.so
gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" stubs/native/nllvm1730867279675.c -o $T/native/libnllvm1730867279675.so
gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" -DBUS_JNI_KEY="\"$(key busJniKey)\"" \
  stubs/native/jnitest.c -o $T/native/libjnitest.so
# The bus answers' key (bus/entity/TripleDESTest reads it from the class path).
grep '^busDesKey=' stubs/keys.properties > $T/classes/keys.properties
# The map search stand-in's city data (com/baidu/mapapi/search/MKSearch reads it from the class path).
mkdir -p $T/classes/com/baidu/mapapi/search && cp stubs/com/baidu/mapapi/search/qingdao.json $T/classes/com/baidu/mapapi/search/
