#!/bin/bash
# Builds the app with Capacitor 3.9 and starts it under Robolectric.
set -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
cd target
C=../node_modules/@capacitor/android/capacitor/src/main
for a in lib/*.aar; do
  unzip -qo $a -d ${a%.aar}
  mv ${a%.aar}/classes.jar ${a%.aar}.jar
done
sed -i 's/<id name=/<item type="id" name=/' lib/*/res/values/values.xml
mkdir -p gen classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I lib/android-all-*.jar -A ../src/main/assets -A $C/assets \
  -S $C/res $(printf ' -S %s' lib/*/res) --extra-packages $(grep -ohP 'package="\K[^"]*' $C/AndroidManifest.xml lib/*/AndroidManifest.xml | paste -sd:) -J gen -F app.apk
rm -r gen/com/VALTETIA
javac -d classes -cp "lib/*" $(find ../src $C/java gen -name '*.java')
printf 'android_resource_apk=app.apk\nandroid_merged_manifest=../src/main/AndroidManifest.xml\n' > classes/com/android/tools/test_config.properties
java -cp "classes:lib/*" org.junit.runner.JUnitCore com.VALTETIA.WhiteBoard.MainActivityTest
