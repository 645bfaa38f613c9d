#!/usr/bin/env bash
# Unpacks each AAR, then makes com.garbelia.shed.R, each AAR's R and the resource apk with
# Debian's aapt. $1: the folder to unpack the AARs into ($1-files holds them); $2: the build folder.
set -eu
aars=$1; out=$2
mkdir -p "$aars"
res=(-S src/main/res); pkgs=()
for f in "$aars-files"/*.aar; do
  d="$aars/$(basename "$f" .aar)"
  [ -d "$d" ] || unzip -q -o "$f" -d "$d"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && mkdir -p "$out/assets" && cp -r "$d/assets/." "$out/assets/"
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
[ -d src/main/assets ] && mkdir -p "$out/assets" && cp -r src/main/assets/. "$out/assets/"
mkdir -p "$out/generated-sources/r"
assets=(); [ -d "$out/assets" ] && assets=(-A "$out/assets")   # the AARs' assets (the date picker's font) and the app's
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" ${assets[@]+"${assets[@]}"}
