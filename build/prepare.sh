#!/usr/bin/env bash
# Runs in generate-sources: unpacks the AARs that maven-dependency-plugin copied, makes every R.java and the
# resources apk with Debian's aapt, turns src/main/proto into Java with protoc, and writes Robolectric's
# test_config.properties and the hosts file that the tests' JVM reads.
# OUT (default: target) is the build folder.
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=${OUT:-target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$OUT/aar" "$OUT/aar-classes" "$OUT/test-aar-classes" "$OUT/classes" "$OUT/test-classes/com/android/tools" \
  "$OUT/generated-sources/r" "$OUT/generated-sources/protobuf"

unpack() { # $1 aar file, $2 classes folder
  local name d; name=$(basename "$1" .aar); d="$OUT/aar/$name"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$1" -d "$d"
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  return 0
}
for a in "$OUT"/aars/*.aar; do [ -f "$a" ] && unpack "$a" "$OUT/aar-classes"; done
for a in "$OUT"/test-aars/*.aar; do [ -f "$a" ] && [ ! -f "$OUT/aars/$(basename "$a")" ] && unpack "$a" "$OUT/test-aar-classes"; done
cp -r "$OUT/aar-classes/." "$OUT/classes/"
cp -r "$OUT/test-aar-classes/." "$OUT/test-classes/"

# R classes and resources apk: the app's res first (first wins), then each AAR's res
res_args=(-S "${APP_RES:-src/main/res}"); pkgs="com.weldabex.cloudcheck.cloudcheckmobileuisdk:com.weldabex.cloudcheck.cloudcheckmobilesdk"
for d in "$OUT"/aar/*/; do
  [ -f "$OUT/aars/$(basename "$d").aar" ] || continue
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$FW" \
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_" --extra-packages "$pkgs"

if ls src/main/proto/*.proto >/dev/null 2>&1; then
  protoc --java_out="$OUT/generated-sources/protobuf" -I src/main/proto src/main/proto/*.proto
fi

abs=$(cd "$OUT" && pwd)
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$abs/resources.ap_
android_custom_package=com.weldabex.cloudcheck
PROPS
# the probe host that the code names answers on this machine, where the speed-test stand-in listens
printf '127.0.0.1 localhost www.microsoft.com\n' > "$OUT/hosts"
