#!/usr/bin/env bash
# Compiles Android resources with Debian's aapt and puts AAR classes on the class path.
# Run by Maven (maven-antrun-plugin <exec>, phase generate-sources) from the project base dir,
# after maven-dependency-plugin:copy-dependencies copied the AARs to target/aars/{main,test}.
#  - each main AAR is unzipped to target/aar/<name>/; its classes.jar (and libs/*.jar) are
#    unzipped into target/classes, the one class-path directory that javac, kotlinc, kapt and surefire all read
#    (kotlinc must then write elsewhere, and kapt gets another <output>: see pom.xml);
#    test-scope AARs (androidx.test:monitor from Robolectric) go into target/test-classes
#  - aapt links src/main/res + every AAR's res/ (as overlays) against framework-res.apk into
#    target/resources.ap_ (Robolectric loads it) and writes R.java for the app package and, via
#    --extra-packages, for every AAR's package into target/generated-sources/r
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
GEN=$T/generated-sources/r
# target/classes is on kapt's class path (see pom): stale app classes there (hilt_aggregated_deps, ...) make Hilt
# skip generating the component on a rebuild, so every build starts from AAR classes only.
rm -rf "$GEN" "$T/aar" "$T/aar-test" "$T/classes" "$T/test-classes" "$T/kotlin-classes"; mkdir -p "$GEN" "$T/aar" "$T/aar-test" "$T/classes" "$T/test-classes"

unzip_classes() { # aar-dir dest
  # META-INF/*.kotlin_module stays: kotlinc finds a library's top-level (extension) functions through it
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$2" -x 'META-INF/*'
    unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true
  done
  return 0
}

sflags=(-S src/main/res)
resdirs=()
pkgs=()
for f in "$T"/aars/main/*.aar; do
  [ -f "$f" ] || continue
  d="$T/aar/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  unzip_classes "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then sflags+=(-S "$d/res"); resdirs+=("$d/res"); fi
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
for f in "$T"/aars/test/*.aar; do
  [ -f "$f" ] || continue
  d="$T/aar-test/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  unzip_classes "$d" "$T/test-classes"
done

# AAR res is written for aapt2 + a newer android.jar: rewrite what aapt v1 / API 29 cannot read
if [ ${#resdirs[@]} -gt 0 ]; then python3 "$(dirname "$0")/aar-res-fix.py" "${resdirs[@]}"; fi

# code of the app's other packages reads their own R too (com.velnorix.common.R.string)
pkgs+=(com.velnorix.common)
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$MANIFEST" "${sflags[@]}" "${assets[@]}" -I "$FRAMEWORK" \
  -J "$GEN" -F "$T/resources.ap_" "${extra[@]}"
# library R classes: only the fields each AAR's R.txt lists (javac time 8 s -> ~2 s)
aardirs=(); for d in "$T"/aar/*/; do aardirs+=("${d%/}"); done
[ ${#aardirs[@]} -gt 0 ] && python3 "$(dirname "$0")/trim-r.py" "$GEN" "${aardirs[@]}"
echo "android-res: $(( ${#sflags[@]} / 2 )) res dirs, ${#pkgs[@]} AAR packages -> $T/resources.ap_"
