#!/usr/bin/env bash
# Unpacks the AARs into target/classes and links all res into R and target/resources.ap_.
set -e
cd target
mkdir -p aar classes r
res=(-S ../src/main/res) pkgs=()
for a in dependency/*.aar; do
  d=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2))
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J r -F resources.ap_
javac -nowarn -d classes $(find r -name R.java)
