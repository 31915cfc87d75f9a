#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that it copied to target/aar (classes into
# target/classes, resources for aapt) and has Debian's aapt make R for the app and for each
# library package, and the resources apk that Robolectric reads (target/app.ap_).
set -e
cd target
rm -rf aar-x r && mkdir -p aar-x r classes
res= packages=
for aar in aar/*.aar; do
    dir=aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d classes
    done
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
# constraintlayout redeclares android: attributes with a format, which aapt refuses.
sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' aar-x/constraintlayout-*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" -J r -F app.ap_
