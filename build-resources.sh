#!/usr/bin/env bash
# Compiles the app's and every AAR's resources with Debian's aapt2 into target/resources.ap_,
# generates R for the app and each AAR package, and unpacks the AARs' classes into target/classes.
set -euo pipefail
cd "$(dirname "$0")"
target=$1
rm -rf "$target/aar" "$target/res-zips" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/res-zips" "$target/generated-sources/r" "$target/classes"
links=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o "$target/res-zips/$name.zip"
        links+=(-R "$target/res-zips/$name.zip")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt2 compile --dir src/main/res -o "$target/res-zips/app.zip"
aapt2 link -o "$target/resources.ap_" --java "$target/generated-sources/r" --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
    "${links[@]}" -R "$target/res-zips/app.zip" --extra-packages "$(IFS=:; echo "${packages[*]}")"
