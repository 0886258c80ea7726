#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (after maven-dependency-plugin copied the AARs).
#  1. unzips every AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test-only AARs such as androidx.test:monitor), so javac, kotlinc
#     and surefire see them (Maven puts its own output directory on every class path);
#  2. runs Debian's aapt over src/main/res + every AAR's res/ to make R.java for the app
#     package and (--extra-packages) for each AAR's package, and the resource apk;
#  3. writes com/android/tools/test_config.properties for Robolectric.
# Usage: android-res.sh <basedir> [extra:app:packages] [build dir]   (more R classes, e.g. one per app module package)
set -euo pipefail
BASE=${1:-$(pwd)}
APP_EXTRA=${2:-}
T=${3:-$BASE/target}
AAR_MAIN=$T/aar/main          # filled by dependency:copy-dependencies (compile scope)
AAR_TEST=$T/aar/test          # filled by dependency:copy-dependencies (test-only scope)
EXPLODED=$T/aar/exploded
GEN=$T/generated-sources/r
OUT=$T/android
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

# Stamp: skip everything when nothing changed since the last run (fast re-runs of mvn test).
STAMP=$OUT/.stamp
if [ -f "$STAMP" ] && [ -f "$T/classes/.aar-classes" ] \
   && [ "$(cat "$STAMP")" = "$APP_EXTRA" ] \
   && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/assets" "$MANIFEST" "$AAR_MAIN" "$AAR_TEST" "$0" -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
  echo "android-res: up to date"; exit 0
fi

rm -rf "$EXPLODED" "$GEN" "$OUT"
mkdir -p "$EXPLODED" "$GEN" "$OUT" "$T/classes" "$T/test-classes/com/android/tools"

explode() { # $1 = aar file, $2 = class output dir
  local aar=$1 dest=$2 d
  d=$EXPLODED/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qq -o "$j" -d "$dest"
  done
  rm -f "$dest"/META-INF/MANIFEST.MF "$dest"/META-INF/*.SF "$dest"/META-INF/*.RSA "$dest"/META-INF/*.DSA
  return 0
}

RES_ARGS=()
PKGS=()
for aar in "$AAR_MAIN"/*.aar; do
  explode "$aar" "$T/classes"
  d=$EXPLODED/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  # a library needs its own R class only when it uses resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
touch "$T/classes/.aar-classes"
if compgen -G "$AAR_TEST/*.aar" >/dev/null; then
  for aar in "$AAR_TEST"/*.aar; do explode "$aar" "$T/test-classes"; done
fi

EXTRA=$( (printf '%s\n' "${PKGS[@]}"; echo "$APP_EXTRA" | tr ':,' '\n\n') | grep -v '^$' | sort -u | paste -sd: -)
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
set +x

# ButterKnife's R2 for the work-order module: the same ids as its R
sed 's/public final class R {/public final class R2 {/' "$GEN/com/brirador/order/R.java" > "$GEN/com/brirador/order/R2.java"

cp "$MANIFEST" "$OUT/AndroidManifest.xml"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "$APP_EXTRA" > "$STAMP"
echo "android-res: R.java for $APP_PKG + $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages"
