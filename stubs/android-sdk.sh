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
jmod extract --dir base "$(dirname "$(dirname "$(readlink -f "$(which javac)")")")/jmods/java.base.jmod"
mv base/classes/java base/classes/javax jar/
jar --create --no-manifest --file "$P/android.jar" -C jar .
rm -rf "$T"
cat > "$P/package.xml" <<'XML'
<ns2:repository xmlns:ns2="http://schemas.android.com/repository/android/common/01"
                xmlns:ns5="http://schemas.android.com/sdk/android/repo/repository2/01">
  <localPackage path="platforms;android-29">
    <type-details xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:type="ns5:platformDetailsType">
      <api-level>29</api-level>
    </type-details>
    <revision><major>1</major></revision>
  </localPackage>
</ns2:repository>
XML
# AGP only checks that build.prop exists.
touch "$P/build.prop"
