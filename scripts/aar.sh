#!/bin/bash
# Unpacks the AARs copied by maven-dependency-plugin (classes into target/classes, test-only ones
# into target/test-classes) and generates R plus the resource APK with aapt.
set -e
T=target; X=$T/aar
rm -rf "$X"; mkdir -p "$X" $T/classes $T/test-classes $T/generated-sources/r
res=(); pkgs=()
jars() { for j in "$1"/classes.jar "$1"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done; true; }
for a in $T/aar-main/*.aar; do
  d=$X/$(basename "$a" .aar); unzip -qo "$a" -d "$d"; jars "$d" $T/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for a in $T/aar-test/*.aar; do
  [ -f "$T/aar-main/$(basename "$a")" ] && continue
  d=$X/$(basename "$a" .aar); unzip -qo "$a" -d "$d"; jars "$d" $T/test-classes
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/geotrack.ap_
