# Build step (run by Maven in generate-sources): unpacks each AAR's classes into the class path
# (test-scope AARs into test-classes), then makes R and target/resources.ap_ with aapt.
set -e
cd target
mkdir -p classes test-classes generated-sources/r
res=() packages=()
for aar in aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=aar/x/$name
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    dest=test-classes
    if [ -f "aar/main/$name.aar" ]; then
        dest=classes
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res "${res[@]}" -A ../src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
