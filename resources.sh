#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs that Maven copied to target/aar,
# puts their classes into target/classes, and links every library's resources and the app's own with
# Debian's aapt2 into R classes (target/generated-sources/r) and the resource APK that Robolectric
# reads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")"
out=target
rm -rf "$out/aar-unpacked" "$out/flat" "$out/generated-sources/r"
mkdir -p "$out/aar-unpacked" "$out/flat" "$out/classes" "$out/generated-sources/r"
libraries=()
packages=()
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar-unpacked/$name"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$out/flat/$name.zip"
    libraries+=(-R "$out/flat/$name.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt2 compile --dir src/main/res -o "$out/flat/app.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${libraries[@]}" -R "$out/flat/app.zip" -A src/main/assets \
  --java "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -o "$out/resources.ap_"
