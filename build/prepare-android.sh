#!/usr/bin/env bash
# Prepares the Android side of the Maven build (phase generate-sources):
#  1. target/build-src: src/main/java and stubs/ as one source root, less the excluded sources ($1).
#  2. Unpacks the AARs that maven-dependency-plugin copied to target/aars: classes into target/classes,
#     res folders into target/aar-res (with the rewrites Debian's aapt needs).
#  3. Links src/main/res with the AARs' res through aapt: R.java for the app and each library package
#     into target/build-src, and the resources apk Robolectric loads into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf $T/build-src && mkdir -p $T/build-src $T/classes
cp -r src/main/java/. $T/build-src/
[ -d stubs ] && cp -r stubs/. $T/build-src/
for f in ${1:-}; do rm -f "$T/build-src/$f"; done

# The library R classes the first commit holds stay as given; no R is generated for these.
GIVEN_R="androidx.lifecycle.ktx androidx.lifecycle.viewmodel.ktx androidx.savedstate.ktx com.example.cmplibrary com.google.android.gms.tagmanager.impl"
# Resource order for aapt: the first -S wins, so dependents come before what they depend on.
ORDER="com.google.android.material.material androidx.swiperefreshlayout.swiperefreshlayout
androidx.viewpager2.viewpager2 androidx.transition.transition androidx.recyclerview.recyclerview
androidx.dynamicanimation.dynamicanimation androidx.legacy.legacy-support-core-utils androidx.print.print
androidx.localbroadcastmanager.localbroadcastmanager androidx.documentfile.documentfile
androidx.constraintlayout.constraintlayout androidx.coordinatorlayout.coordinatorlayout androidx.cardview.cardview
com.github.bumptech.glide.glide com.github.bumptech.glide.gifdecoder
com.google.android.gms.play-services-base com.google.android.gms.play-services-tasks com.google.android.gms.play-services-basement
androidx.appcompat.appcompat androidx.drawerlayout.drawerlayout androidx.appcompat.appcompat-resources
androidx.vectordrawable.vectordrawable-animated androidx.interpolator.interpolator androidx.vectordrawable.vectordrawable
androidx.fragment.fragment-ktx androidx.fragment.fragment androidx.loader.loader androidx.lifecycle.lifecycle-livedata
androidx.viewpager.viewpager androidx.customview.customview androidx.activity.activity-ktx androidx.activity.activity
androidx.tracing.tracing androidx.lifecycle.lifecycle-viewmodel-savedstate androidx.lifecycle.lifecycle-livedata-core
androidx.lifecycle.lifecycle-runtime-ktx androidx.lifecycle.lifecycle-viewmodel-ktx androidx.savedstate.savedstate-ktx
androidx.core.core-ktx androidx.savedstate.savedstate androidx.lifecycle.lifecycle-viewmodel androidx.cursoradapter.cursoradapter
androidx.core.core androidx.versionedparcelable.versionedparcelable androidx.lifecycle.lifecycle-runtime
androidx.arch.core.core-runtime androidx.annotation.annotation-experimental androidx.exifinterface.exifinterface
org.greenrobot.eventbus"

U=$T/aar-unpacked
STAMP=$U/.stamp
if [ ! -f $STAMP ] || [ -n "$(find $T/aars -newer $STAMP -name '*.aar' 2>/dev/null)" ]; then
  rm -rf $U && mkdir -p $U
  for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    d=$U/$name
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    dest=$T/classes
    mkdir -p $dest
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $dest
    done
    if [ -d "$d/res" ]; then
      # Debian's aapt reads <item type="id"> but not <id>, and no format= on android: attrs in styleables.
      find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g'
    fi
  done
  touch $STAMP
fi

# Ids that res folders reference before any declares them.
mkdir -p $T/gen-ids/values
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@id/[A-Za-z0-9_]+' src/main/res $U/*/res 2>/dev/null | sed 's#@id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > $T/gen-ids/values/ids.xml

RES_ARGS=(-S src/main/res)
PKGS=()
for name in $ORDER; do
  d=$U/$name
  [ -d "$d" ] || continue
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | sed -E 's/package="(.*)"/\1/')
    case " $GIVEN_R " in *" $pkg "*) ;; *) PKGS+=("$pkg") ;; esac
  fi
done
RES_ARGS+=(-S $T/gen-ids)
# The given code also reads the app's ids under its published package names.
PKGS+=(com.appsforenbedreverden.tvguide com.comscore)
EXTRA=$(printf '%s:' "${PKGS[@]}" | sed 's/:$//')

mkdir -p $T/r-java
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" -J $T/r-java -F $T/resources.ap_
cp -r $T/r-java/. $T/build-src/
