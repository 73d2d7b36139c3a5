# Unpacks the aars, then lets Debian's aapt write R.java and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")"
T=target; G=$T/generated-sources/r; A=$T/assets
mkdir -p $G $T/classes $T/test-classes/com/android/tools $A
cp -r src/main/assets/. $A/ 2>/dev/null || true
S=""; P=""
for f in $T/aar/*.aar; do
  d=$T/aar/$(basename $f .aar); mkdir -p $d; (cd $d && unzip -q -o ../$(basename $f))
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -q -o ../../$d/classes.jar -x 'META-INF/*')
  [ -d $d/res ] && S="$S -S $d/res"
  [ -d $d/assets ] && cp -r $d/assets/. $A/
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A $A \
  -I /usr/share/android-framework-res/framework-res.apk -J $G --extra-packages ${P#:} -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.quadazo.otpevents
EOT
