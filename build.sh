#!/bin/sh
# Builds the app with Capacitor's Android library and runs its test under Robolectric.
set -e
B=build
command -v aapt >/dev/null || { apt-get update; apt-get install -y aapt; }
mkdir -p $B/aar $B/gen $B/classes/com/android/tools
[ -f $B/ivy.jar ] || mvn -q dependency:copy -Dartifact=org.apache.ivy:ivy:2.5.3 -DoutputDirectory=$B -Dmdep.stripVersion
java -jar $B/ivy.jar -warn -ivy ivy.xml -types jar aar bundle -retrieve "$B/lib/[organisation]-[artifact].[ext]" -sync
npm i -s --prefix $B @capacitor/android@8.6.0
C=$B/node_modules/@capacitor/android/capacitor/src/main
CP=$(ls $B/lib/*.jar | tr '\n' :)
S=; P=
for a in $B/lib/*.aar; do
  d=$B/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  CP=$CP$d/classes.jar:
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] && S="$S -S $d/res"
done
grep -rl '<id name=' $B/aar | xargs -r sed -i 's/<id name=/<item type="id" name=/'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $C/res $S -A src/main/assets -A $C/assets \
  -I $B/lib/org.robolectric-android-all.jar -F $B/app.ap_ -J $B/gen --custom-package com.getcapacitor.android --extra-packages ${P#:}
javac -nowarn -d $B/classes -cp $CP $(find src/main/java src/test/java $C/java $B/gen -name '*.java')
printf "android_resource_apk=$B/app.ap_\nandroid_merged_manifest=src/main/AndroidManifest.xml" >$B/classes/com/android/tools/test_config.properties
java -cp $B/classes:$CP org.junit.runner.JUnitCore com.milelio.app.MainActivityTest
