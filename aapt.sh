set -e
T=target
mkdir -p $T/r $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
pk=""; S=""
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar)
  if [ -d $d/res ]; then
    find $d/res -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    S="$S -S $d/res"; pk="$pk $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res $S --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/resources.ap_
for p in com.all.social.video.downloader $pk; do
  mkdir -p $T/generated-sources/r/$(echo $p | tr . /)
  sed "s/^package .*;/package $p;/" $T/r/R.java > $T/generated-sources/r/$(echo $p | tr . /)/R.java
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.all.social.video.downloader\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
