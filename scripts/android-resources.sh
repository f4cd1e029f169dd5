#!/usr/bin/env bash
# Unpacks the AARs listed in target/aars.txt, puts their classes into target/classes,
# and runs Debian's aapt over the app's and the AARs' resources to make R and target/resources.ap_.
set -euo pipefail
t=target
rm -rf "$t/aars" "$t/generated-sources/r"
mkdir -p "$t/aars" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res_args=()
pkgs=()
for aar in $(tr ':' ' ' < "$t/aars.txt"); do
    d="$t/aars/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' > /dev/null 2>&1
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$t/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.jalsano.app
PROPS
