#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied every AAR dependency into target/aar/main (compile/runtime) and target/aar/test (test).
#  1. unzips each AAR and puts its classes.jar (+ libs/*.jar) on the class path by unzipping it
#     into target/classes (main AARs) or target/test-classes (test-only AARs);
#  2. runs aapt v1 once over src/main/res + every AAR res/ and writes R.java for the app package
#     and for every library package (--extra-packages) plus the binary resources apk;
#  3. writes com/android/tools/test_config.properties so Robolectric finds apk + manifest.
# Usage: android-resources.sh <project.basedir> <project.build.directory> <framework-res.apk>
set -euo pipefail
base=$1 out=$2 framework=$3
gen=$out/generated-sources/r
mkdir -p "$out/classes" "$out/test-classes/com/android/tools"
rm -rf "$gen" && mkdir -p "$gen"

res_args=() asset_args=() pkgs=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
for scope in main test; do
  dest=$out/classes; [ $scope = test ] && dest=$out/test-classes
  for aar in "$out/aar/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar} manifest=${aar%.aar}/AndroidManifest.xml
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
    # library package: R is generated for it when the AAR declares symbols (R.txt non-empty)
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
    [ -s "$d/R.txt" ] && pkgs+=("$pkg")
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
    [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ] && asset_args+=(-A "$d/assets")
  done
done

# First -S wins on conflicts: app res, then libraries.
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -F "$out/resources.ap_"

# Robolectric (binary resources mode) reads android_merged_manifest, android_resource_apk and, only if
# R lives in another package than the manifest's, android_custom_package; assets come from the apk.
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
PROPS
