#!/usr/bin/env bash
# Makes the AARs that maven-dependency-plugin copied into <build>/aar/{main,test} usable by javac and Robolectric:
#   - classes.jar (+ libs/*.jar) of main AARs -> <build>/classes       (so they are on the compile + test classpath)
#   - classes.jar of test AARs                -> <build>/test-classes  (test classpath only)
#   - old support-library references in those classes -> AndroidX (tools/Jetify.java; needs asm on classpath $2)
#   - src/main/res + every AAR's res -> aapt (v1) -> <build>/resources.ap_ + R.java for the app package and for
#     every AAR package that has resources (--extra-packages), into <build>/generated-sources/r
#   - <build>/test-classes/com/android/tools/test_config.properties, which Robolectric reads to find them
# Usage (from the project base dir): bash tools/android-prepare.sh <build dir> <classpath containing asm-commons>
set -euo pipefail
B=$(mkdir -p "$1" && cd "$1" && pwd)
CP=$2
BASE=$(pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
for t in "$AAPT" unzip "$FRAMEWORK_RES"; do
  command -v "$t" >/dev/null || [ -f "$t" ] || { echo "missing $t: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
APP_PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
X=$B/aar/exploded
mkdir -p "$X" "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r"

RES_ARGS=() PKGS=()
explode() { # $1 = aar file, $2 = classes destination, $3 = main|test
  local d=$X/$(basename "$1" .aar) j
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$1" -d "$d"
    # -n: never overwrite, so on a rebuild the app's own compiled classes (which win on a clean build,
    # since javac runs later) are not replaced by a library copy of the same class
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -n "$j" -d "$2"; fi; done
    if [ -d "$d/res" ]; then
      # AAR res is written for aapt2; aapt v1 rejects three constructs, rewrite them:
      #   <id name="x"/>                                    -> <item type="id" name="x"/>
      #   <attr format="f" name="android:x"/> in a styleable -> <attr name="android:x"/>
      #   "@id/x" used before the "@+id/x" that declares it  -> "@+id/x"
      find "$d/res" -path '*/values*/*.xml' -exec sed -E -i \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.done"
  fi
  [ "$3" = main ] || return 0
  # an R class of its own is needed only by AARs whose R.txt is non-empty
  if [ -s "$d/R.txt" ]; then PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
}
# the SDK's and the mPaaS stand-ins' R classes are made from src/main/res too
PKGS+=(com.obvalin.teatalkavsdk com.alipay.mobile.nebulaappproxy com.alipay.mobile.aompfilemanager)
for a in "$B"/aar/main/*.aar; do explode "$a" "$B/classes" main; done
for a in "$B"/aar/test/*.aar; do explode "$a" "$B/test-classes" test; done

"${JAVA_HOME:+$JAVA_HOME/bin/}java" -cp "$CP" "$(dirname "$0")/Jetify.java" "$B/classes"

AP=$B/resources.ap_
if [ ! -f "$AP" ] || [ -n "$(find "$BASE/src/main/res" "$BASE/src/main/assets" "$MANIFEST" "$X" -newer "$AP" -print -quit)" ]; then
  ASSETS=()
  if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi
  # The first -S wins on a conflict: the app's own res overrides library res. libpng's sRGB chatter is dropped.
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" -I "$FRAMEWORK_RES" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
    -J "$B/generated-sources/r" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$AP" \
    2> >(grep -v 'libpng warning' >&2)
fi

cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$AP
android_custom_package=$APP_PKG
PROPS
