#!/bin/bash
# Called by Maven (antrun): "main" unpacks the library AARs, puts their classes into target/classes
# and makes R and the resource APK with Debian's aapt; "test" does the same for Robolectric's own
# AARs and writes the config Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD/target
unpack() { # $1: folder of the copied AARs, $2: where their classes go
    for aar in "$1"/*/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
        done
    done
    rm -rf "$2/META-INF"
}
if [ "$1" = main ]; then
    mkdir -p "$top/classes" "$top/generated-sources/r"
    unpack "$top/aars" "$top/classes"
    args=() packages=()
    for dir in "$top"/aars/*/*; do
        [ -d "$dir/res" ] && args+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${args[@]}" \
        --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$top/generated-sources/r" -F "$top/resources.ap_"
else
    mkdir -p "$top/test-classes/com/android/tools"
    unpack "$top/test-aars" "$top/test-classes"
    cat > "$top/test-classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$top/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.calriria.sgm.wallpapers
END
fi
