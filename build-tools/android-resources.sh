#!/usr/bin/env bash
# Usage: android-resources.sh <basedir> <target dir>
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies copied every AAR
# (all scopes, so also Robolectric's androidx.test:monitor) to <target>/aar-files/.
# 1. unpacks each AAR to <target>/aars/<groupId>.<artifactId>-<version>/ (fixing its res for aapt v1)
# 2. extracts each AAR's classes.jar (and libs/*.jar) into <target>/classes -> compile + test class path
# 3. aapt: R.java for the app (final constants) and every library package with res -> generated-sources/aapt,
#    and the packaged resources <target>/resources.ap_
# 4. writes com/android/tools/test_config.properties for Robolectric (a generated test resource)
set -euo pipefail
BASE=$1
TARGET=$2
AARS=$TARGET/aars
CLASSES=$TARGET/classes
GEN=$TARGET/generated-sources/aapt
TESTRES=$TARGET/generated-test-resources/robolectric/com/android/tools
APK=$TARGET/resources.ap_
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$CLASSES" "$GEN" "$TESTRES"

# up to date? (nothing newer than the stamp among the inputs, and the outputs still there)
STAMP=$TARGET/android-resources.stamp
FINGERPRINT=$(ls -1 "$TARGET/aar-files" | md5sum | cut -d' ' -f1)  # copied AARs keep old mtimes: compare the list too
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$FINGERPRINT" ] && [ -f "$APK" ] && [ -d "$CLASSES/androidx" ] && [ -f "$TESTRES/test_config.properties" ] \
   && [ -z "$(find "$TARGET/aar-files" "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" "$0" -newer "$STAMP" 2>/dev/null | head -n1)" ]; then
  exit 0
fi

# Resources written for aapt2 (all AARs, and maybe the app's) use constructs Debian's aapt (v1) rejects:
#  - <id name="x"/> in values                      -> <item type="id" name="x"/>
#  - <attr format="..." name="android:x"/> in a declare-styleable ("already defined") -> drop the format
#  - forward references @id/x to ids declared later -> @+id/x (outside values/)
fix_res() {
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
    -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$1" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

# unpack each AAR once (target/aars/<groupId>.<artifactId>-<version>/)
mkdir -p "$AARS"
for a in "$TARGET"/aar-files/*.aar; do
  d=$AARS/$(basename "$a" .aar)
  if [ ! -f "$d/.unpacked" ] || [ "$a" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    [ -d "$d/res" ] && fix_res "$d/res"
    touch "$d/.unpacked"
  fi
done

res_args=()
pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  # classes of the AAR (and its bundled libs/*.jar) go into target/classes, which is on
  # both the compile and the test class path
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$CLASSES"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    res_args+=(-S "$d/res")
    pkgs+=("$pkg")
  fi
done
rm -f "$CLASSES/META-INF/MANIFEST.MF"
extra=$(IFS=:; echo "${pkgs[*]}")

# the app's own res, through the same fix-ups
rm -rf "$TARGET/app-res"; cp -r "$BASE/src/main/res" "$TARGET/app-res"; fix_res "$TARGET/app-res"

rm -rf "$GEN"; mkdir -p "$GEN"
# app res first: the first -S wins; library res are overlays, --auto-add-overlay adds their new resources
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$TARGET/app-res" "${res_args[@]}" \
  $( [ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets" ) \
  -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$GEN" -F "$APK"

pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -n1)
cat > "$TESTRES/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$APK
android_custom_package=$pkg
PROPS
echo "$FINGERPRINT" > "$STAMP"
