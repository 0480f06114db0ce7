#!/bin/sh
# Links src/main/res with the libraries' resources (laid out by build/libs) through Debian's aapt:
# writes R for the app's package, the packages whose R the files import and the libraries' own
# packages (under target/generated-sources/r), and the resource apk that Robolectric reads
# (resources.ap_, in the app module's build folder) with the app's assets (src/main/assets).
set -e
root=$1; out=$2
python3 "$root/build/libres.py" "$root/target/libs/res"
pk="app:com.torviria.core:com.torviria.widget.tabs:com.vivo.fastrenderengine"
libs=""
for d in "$root"/target/libs/res/*/; do
  libs="$libs -S ${d}res"
  pk="$pk:$(cat "${d}package")"
done
rm -rf "$root/target/generated-sources/r"; mkdir -p "$root/target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" -A "$root/src/main/assets" $libs -I /usr/share/android-framework-res/framework-res.apk \
  -J "$root/target/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$pk"
