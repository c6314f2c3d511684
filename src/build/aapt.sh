#!/bin/bash
# Run by exec-maven-plugin in generate-sources, cwd = ${project.basedir}, after
# maven-dependency-plugin:copy-dependencies put the AARs in target/aars (compile scope)
# and target/test-aars (test scope). It
#  1) unzips each AAR and extracts its classes.jar (+ libs/*.jar) into target/classes
#     (test AARs into target/test-classes), since Maven puts no AAR on a class path;
#  2) compiles the app's and the libraries' res with aapt into target/resources.ap_ (read by
#     Robolectric through com/android/tools/test_config.properties) and R.java for the app, for
#     every library package that has resources, and for the app's own library packages whose R
#     the code imports (--extra-packages), all with the same ids.
set -euo pipefail
shopt -s nullglob
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OWN_PACKAGES=(com.merchant.talbenex.publish.lib com.talbenex.wallet.lib com.talbenex.widget com.belnevio.freeza)
rm -rf $T/r-new
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/r-new
unpack() { # $1 = .aar file, $2 = where its classes go
  local d=${1%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d "$2"; done
}
res=(-S src/main/res); pkgs=("${OWN_PACKAGES[@]}")
for a in $T/aars/*.aar; do
  unpack "$a" $T/classes
  d=${a%.aar}
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
for a in $T/test-aars/*.aar; do unpack "$a" $T/test-classes; done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I $FRAMEWORK \
  -J $T/r-new \
  -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
{ set +x; } 2>/dev/null
# copy R.java only when changed, so an unchanged build does not recompile every main source
(cd $T/r-new && find . -name R.java) | while read -r f; do
  cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f" || install -D -m 644 "$T/r-new/$f" "$T/generated-sources/r/$f"
done
