#!/usr/bin/env bash
# Unpacks the AndroidX and other AARs that Maven copied to target/aar (classes into target/classes,
# res/ kept per AAR) and runs Debian's aapt over src/main/res and the AARs' res/: it generates R for
# the app's package, for every other R package the code imports, and for each AAR that reads its own R,
# and packages the resources (target/app.ap_) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES="com.landalia:com.landalia.iotvideo:com.jwsd.libzxing:com.raltara.GWAdSDK:com.dradenia.chinacomponent:com.qq.e:com.cydara:com.kwad.sdk:tv.danmaku.ijk.media.player:com.landalia.web:com.landalia.mvvm:com.landalia.iotvideo.ui.setting.lightPlan:com.landalia.iotvideo.res"

unpack() { # $1 = folder of .aar files, $2 = classes destination
  local src=$1 dest=$2
  mkdir -p "$dest"
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    local dir="$src/$name"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      touch "$dir/.done"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
    done
  done
}
unpack "$T/aar" "$T/classes"
unpack "$T/aar-test" "$T/test-classes"

RES_ARGS=(-S src/main/res)
PACKAGES=$APP_PACKAGES
for dir in "$T"/aar/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PACKAGES="$PACKAGES:$pkg"
done

ASSET_ARGS=()
[ -d src/main/assets ] && ASSET_ARGS=(-A src/main/assets)

mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  --extra-packages "$PACKAGES" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/app.ap_"

# The plain native libraries that the code loads (System.loadLibrary), built for this machine: target/native is the
# test JVM's java.library.path (pom.xml's surefire argLine).
mkdir -p "$T/native"
for c in stubs/native/*.c; do
  gcc -shared -fPIC -o "$T/native/lib$(basename "$c" .c).so" "$c"
done

# The build's source folder (pom.xml's sourceDirectory): links to every .kt and .java file of src/main/java and
# stubs/ that the exclusion list in pom.xml (and its A.N.java / R$ patterns) leaves in.
rm -rf "$T/build-src"; mkdir -p "$T/build-src"
python3 - "$T/build-src" <<'PY'
import os, re, sys
dest = sys.argv[1]
pom = open('pom.xml').read()
block = re.search(r'BEGIN not-yet-compiling.*?END not-yet-compiling', pom, re.S).group(0)
out = set(re.findall(r'<exclude>([^<]+)</exclude>', block))
for root in ('src/main/java', 'stubs'):
    for d, _, fs in os.walk(root):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), root)
            if not f.endswith(('.kt', '.java')) or rel in out or re.search(r'\.\d+\.java$|R\$', f):
                continue
            link = os.path.join(dest, rel)
            os.makedirs(os.path.dirname(link), exist_ok=True)
            os.symlink(os.path.abspath(os.path.join(d, f)), link)
PY
