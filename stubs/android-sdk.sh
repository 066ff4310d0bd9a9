#!/bin/bash
# Stand-in Android SDK (none is served) in example/sdk: Debian's build-tools 29.0.3 and a platform
# android-29 whose android.jar holds Debian's framework-res.apk and the JDK's java/javax classes.
set -e
SDK=$PWD/example/sdk
P=$SDK/platforms/android-29
[ -f "$P/android.jar" ] && exit 0
mkdir -p "$SDK/build-tools" "$P"
cp -rL /usr/lib/android-sdk/build-tools/29.0.3 "$SDK/build-tools/"
T=$(mktemp -d)
cd "$T"
unzip -q /usr/share/android-framework-res/framework-res.apk -d jar
jmod extract --dir base /usr/lib/jvm/java-17-openjdk-*/jmods/java.base.jmod
mv base/classes/java base/classes/javax jar/
jar --create --no-manifest --file "$P/android.jar" -C jar .
rm -rf "$T"
printf 'Pkg.Revision=1\nAndroidVersion.ApiLevel=29\n' > "$P/source.properties"
touch "$P/build.prop"
