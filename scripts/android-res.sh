#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (no Android Gradle plugin here): unpacks each AAR that
# target/aars.txt lists into target/classes, then has Debian's aapt make the R classes of the app
# and of every library, and target/resources.ap_, which Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aars" "$out/generated-sources/r" "$out/lstar"
mkdir -p "$out/aars" "$out/classes" "$out/generated-sources/r" "$out/lstar/res/values"

res_dirs=() packages=()
for aar in $(tr ':' ' ' < "$out/aars.txt"); do
  dir="$out/aars/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes"; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt 10 knows only the older form of a bare id declaration.
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
    res_dirs+=(-S "$dir/res")
  fi
  if [ -f "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# androidx.core names android:attr/lStar (API 31), which Debian's API 29 framework lacks: a tiny
# package "android" declares it under its real id.
cat > "$out/lstar/res/values/public.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$out/lstar/AndroidManifest.xml"
aapt package -f -x -M "$out/lstar/AndroidManifest.xml" -S "$out/lstar/res" -I "$framework" -F "$out/lstar/lstar.apk" 2>&1 | { grep -v 'ResourceType' || true; }

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I "$framework" -I "$out/lstar/lstar.apk" -J "$out/generated-sources/r" \
  --extra-packages "$extra" -F "$out/resources.ap_" 2>&1 | { grep -v 'ResourceType' || true; }
[ -f "$out/resources.ap_" ]

# Where Robolectric finds the manifest and resources (paths relative to the project root).
mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_custom_package=com.cyrimex.ejcdentistry
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
PROPS
