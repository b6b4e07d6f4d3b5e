#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar: their classes (and bundled libs/*.jar) go to target/classes
# (target/test-classes for androidx.test), their resources are compiled with src/main/res into target/resources.ap_,
# and R.java is written for the app, for each AAR's package and for the project's packages that import an R.
set -e
cd "$(dirname "$0")/.."
args=(); pk=(com.ixbevia.lib.common com.ixbevia.youth.camera com.ixbevia.lib_scan com.bun.miitmdid)
for aar in target/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$aar")")
  case $(basename "$d") in androidx.test*) out=target/test-classes;; *) out=target/classes;; esac
  mkdir -p "$out"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$out" && jar xf "$OLDPWD/$j"); done
  # aapt reads <id name=".."/> only in its older form, <item type="id" name=".."/>.
  # It also takes no format on a framework attribute and no @id/ reference to an id declared further down.
  if [ -d "$d/res" ]; then
    find "$d/res" -path "*/values*/*.xml" -exec sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    args+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk+=("$p")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ \
  -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${pk[*]}")"
