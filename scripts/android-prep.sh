#!/usr/bin/env bash
# Android build steps Maven has no plugin for (run by maven-antrun-plugin in phase generate-sources,
# after maven-dependency-plugin:copy-dependencies has copied the AARs to target/aar-files/{main,test}):
#   1. install Debian's aapt + framework-res.apk when missing (root, apt)
#   2. unzip each AAR: classes.jar (+ libs/*.jar) contents -> target/classes (main) or
#      target/test-classes (test-only AARs); res/ + AndroidManifest.xml -> target/aar/<name>/
#   3. aapt: R.java for the app and every AAR package -> target/generated-sources/r,
#      linked resources (app + all AAR res) -> target/resources.ap_
#   4. com/android/tools/test_config.properties for Robolectric (binary resources mode)
# usage: android-prep.sh <project basedir> <build dir> <app package> [more R packages, a:b:c]
set -euo pipefail
BASE=$1 OUT=$2 APP_PKG=$3 MORE_R=${4:-}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null 2>&1 || ! command -v unzip >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ]; then
  echo "[android-prep] apt-get install aapt android-framework-res unzip"
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

CLASSES="$OUT/classes" TEST_CLASSES="$OUT/test-classes" AAR="$OUT/aar"
rm -rf "$AAR"; mkdir -p "$CLASSES" "$TEST_CLASSES" "$AAR"
extract() { # <aar file> <classes dir>
  local name dir; name=$(basename "$1" .aar); dir="$AAR/$name"
  mkdir -p "$dir"
  unzip -q -o "$1" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null
  done
  return 0
}
shopt -s nullglob
for f in "$OUT"/aar-files/main/*.aar; do extract "$f" "$CLASSES"; done
for f in "$OUT"/aar-files/test/*.aar; do extract "$f" "$TEST_CLASSES"; done

# aapt2-only syntax in AAR values that Debian's aapt (aapt1) rejects: <id name="x"/> -> <item type="id" .../>
for v in "$AAR"/*/res/values*/*.xml; do
  grep -q '<id ' "$v" && sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$v"
done

RES_ARGS=() PKGS=()
for f in "$OUT"/aar-files/main/*.aar; do
  d="$AAR/$(basename "$f" .aar)"
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
[ -n "$MORE_R" ] && IFS=: read -r -a MORE <<<"$MORE_R" && PKGS+=("${MORE[@]}")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

GEN="$OUT/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
echo "[android-prep] aapt: app res + $(( ${#RES_ARGS[@]} / 2 )) AAR res dirs; R.java for $APP_PKG + ${#PKGS[@]} more packages"
aapt package -f -m --auto-add-overlay \
  --extra-packages "$EXTRA" \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" $([ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets") \
  -J "$GEN" \
  -F "$OUT/resources.ap_"

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
