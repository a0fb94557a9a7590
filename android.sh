#!/bin/bash
# Run by Maven first: fetches the Android libraries (AARs), unzips their classes, runs aapt.
set -e
t=target a=target/aar
mkdir -p $a $t/classes $t/r
xargs -I{} mvn -q dependency:copy -Dartifact={} -DoutputDirectory=$a <<EOF
androidx.annotation:annotation:1.3.0:jar
androidx.collection:collection:1.1.0:jar
androidx.lifecycle:lifecycle-common:2.6.1:jar
androidx.arch.core:core-common:2.2.0:jar
androidx.databinding:databinding-common:9.0.0:jar
androidx.activity:activity:1.5.1:aar
androidx.appcompat:appcompat:1.3.1:aar
androidx.appcompat:appcompat-resources:1.3.1:aar
androidx.arch.core:core-runtime:2.2.0:aar
androidx.cardview:cardview:1.0.0:aar
androidx.coordinatorlayout:coordinatorlayout:1.1.0:aar
androidx.core:core:1.8.0:aar
androidx.customview:customview:1.0.0:aar
androidx.drawerlayout:drawerlayout:1.0.0:aar
androidx.fragment:fragment:1.5.1:aar
androidx.lifecycle:lifecycle-runtime:2.6.1:aar
androidx.lifecycle:lifecycle-viewmodel:2.5.1:aar
androidx.lifecycle:lifecycle-viewmodel-savedstate:2.5.1:aar
androidx.savedstate:savedstate:1.2.0:aar
androidx.vectordrawable:vectordrawable:1.1.0:aar
androidx.vectordrawable:vectordrawable-animated:1.1.0:aar
com.google.android.material:material:1.2.1:aar
androidx.databinding:databinding-runtime:9.0.0:aar
androidx.databinding:viewbinding:9.0.0:aar
com.google.dagger:hilt-android:2.57.2:aar
androidx.test:monitor:1.8.0:aar
com.anjlab.android.iab.v3:library:1.0.44:aar
EOF
for f in $a/*.jar; do unzip -qo $f -d $t/classes; done
S= P=
for f in $a/*.aar; do
  d=${f%.aar}
  unzip -qo $f -d $d
  unzip -qo $d/classes.jar -d $t/classes
  if [ -d $d/res ]; then
    S="$S -S $d/res" P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
# aapt v1 reads neither <id name=…> nor API 31's android:lStar
find $a -path '*/res/*.xml' | xargs sed -i -e 's/<id name=/<item type="id" name=/' -e '/"android:lStar"/d'
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r --extra-packages ${P#:} -F $t/app.ap_
javac -d $t/classes $(find $t/r -name R.java)
