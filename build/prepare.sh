#!/usr/bin/env bash
# Run by Maven (generate-sources): lays the sources that javac and kotlinc compile, links the resources
# with Debian's aapt, and tells Robolectric where the manifest, resources and assets are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk

# 0. Libraries: Maven puts no AAR on a class path, so each AAR's classes.jar is unpacked into the output
#    folder, which heads the compile and test class paths.
mkdir -p "$target/classes"
for aar in "$target"/aar/*/*.aar; do
  dir=$(dirname "$aar")
  [ "$dir/classes.jar" -nt "$aar" ] || unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d "$target/classes"
done

# 1. Sources: src/main/java less the first-commit files that do not compile yet (left-out.txt).
rm -rf "$target/src" && mkdir -p "$target/src"
grep -v '^#' left-out.txt | sed 's/[[:space:]].*//' | grep . | sort -u > "$target/left-out.paths" || true
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | comm -23 - <(sed 's|^src/main/java/||' "$target/left-out.paths") > "$target/compiled.paths"
(cd src/main/java && tar -cf - -T "../../../$target/compiled.paths") | tar -xf - -C "$target/src"
# stand-ins for libraries that no registry serves (stubs/java) compile with the app
[ -d stubs/java ] && cp -r stubs/java/. "$target/src/"
first=$(git rev-list --max-parents=0 HEAD 2>/dev/null | tail -n 1)
git ls-tree -r --name-only "$first" src/main/java | grep -E '\.(java|kt)$' | sed 's|^src/main/java/||' | sort > "$target/first.paths"
total=$(wc -l < "$target/first.paths")
# a first-commit file renamed since counts under its new path; a numbered piece (Outer$1.java, Name.2.java)
# folded into its class and deleted counts as compiled where its outer file is
git -c diff.renameLimit=100000 log --reverse --format= --name-status -M --diff-filter=R "$first"..HEAD -- src/main/java \
  > "$target/renamed.paths"
built=$(awk -F'\t' 'FILENAME ~ /renamed/ { sub("^src/main/java/", "", $2); sub("^src/main/java/", "", $3); to[$2] = $3; next }
  FILENAME ~ /compiled/ { ok[$0]; next }
  { p = $0; for (i = 0; i < 9 && (p in to); i++) p = to[p]; f = "src/main/java/" p
    if (!(p in ok) && (getline line < f) < 0) sub(/(\$[0-9$]+|\.[0-9]+)\.java$/, ".java", p); close(f)
    if (p in ok) n++ } END { print n + 0 }' "$target/renamed.paths" "$target/compiled.paths" "$target/first.paths")
echo "compiled $built of $total first-commit source files"

# 2. Resources: the libraries' res/ (a copy, with the three rewrites that aapt 1 needs) and the app's.
rm -rf "$target/aar-res" && mkdir -p "$target/aar-res"
args=() packages=()
for aar in "$target"/aar/*/; do
  name=$(basename "$aar")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  cp -r "$aar/res" "$target/aar-res/$name"
  find "$target/aar-res/$name" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' {} +
  find "$target/aar-res/$name" -path '*/layout*/*.xml' -exec sed -i -E 's#="@id/#="@+id/#g' {} +
  args+=(-S "$target/aar-res/$name")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx org.bom.bank | paste -sd:)
aapt package -f --auto-add-overlay -m -J "$target/src" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  "${assets[@]}" -I "$framework" --extra-packages "$extra" -F "$target/resources.ap_"

# 3. Robolectric finds the app's manifest, resources and assets through this file on the test class path.
mkdir -p "$target/robolectric/com/android/tools"
cat > "$target/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=org.bom.bank
PROPS
