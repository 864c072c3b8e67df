#!/usr/bin/env python3
"""The Android part of the Maven build, run by exec-maven-plugin.

main:    unpacks the AARs that maven-dependency-plugin copied to target/aars, merges their classes into
         target/classes, and makes R (non-constant ids, as an Android library's) with Debian's aapt from
         src/main/res and every AAR's res.
example: links the example host app (example/) as an app is linked: its manifest merged with the SDK's,
         its res over the SDK's and the AARs', R made anew for every package, and the resource apk and
         test_config.properties that Robolectric reads.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"


def unpack_aars():
    """Unzips each AAR once; returns [(dir, package)] for those with resources or a manifest."""
    out = []
    for name in sorted(os.listdir(os.path.join(T, "aars"))):
        if not name.endswith(".aar"):
            continue
        d = os.path.join(T, "aar", name[:-4])
        if not os.path.isdir(d):
            with zipfile.ZipFile(os.path.join(T, "aars", name)) as z:
                z.extractall(d)
        package = ET.parse(os.path.join(d, "AndroidManifest.xml")).getroot().get("package")
        out.append((d, package))
    return out


def merge_classes(aars):
    classes = os.path.join(T, "classes")
    os.makedirs(classes, exist_ok=True)
    for d, _ in aars:
        jars = [os.path.join(d, "classes.jar")]
        libs = os.path.join(d, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for jar in jars:
            if not os.path.isfile(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith("/"):
                        continue
                    if entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                        continue
                    z.extract(entry, classes)


def fixed_res(aars):
    """Copies each AAR's res with the two lines that aapt v1 rejects rewritten."""
    dirs = []
    for d, _ in aars:
        res = os.path.join(d, "res")
        if not os.path.isdir(res):
            continue
        dst = os.path.join(T, "aar-res", os.path.basename(d))
        if not os.path.isdir(dst):
            shutil.copytree(res, dst)
            for sub in os.listdir(dst):
                if not sub.startswith("values"):
                    continue
                for f in os.listdir(os.path.join(dst, sub)):
                    p = os.path.join(dst, sub, f)
                    with open(p, encoding="utf-8") as fh:
                        text = fh.read()
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
                    with open(p, "w", encoding="utf-8") as fh:
                        fh.write(text)
        dirs.append(dst)
    return dirs


def lstar_apk():
    """android:lStar (API 31) is unknown to Debian's API 29 framework-res: a tiny apk declares it."""
    apk = os.path.join(T, "lstar", "lstar.apk")
    if os.path.isfile(apk):
        return apk
    values = os.path.join(T, "lstar", "res", "values")
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(T, "lstar", "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="%s" package="android"/>\n' % ANDROID_NS)
    with open(os.path.join(values, "attrs.xml"), "w") as f:
        f.write('<resources>\n  <attr name="lStar" format="float"/>\n'
                '  <public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n')
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(T, "lstar", "AndroidManifest.xml"),
                    "-S", os.path.join(T, "lstar", "res"), "-F", apk], check=True)
    return apk


def aapt(manifest, res_dirs, packages, java_dir, apk, extra=()):
    if os.path.isdir(java_dir):
        shutil.rmtree(java_dir)
    os.makedirs(java_dir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest]
    for r in res_dirs:
        cmd += ["-S", r]
    cmd += ["-I", FRAMEWORK, "-I", lstar_apk(), "--extra-packages", ":".join(packages),
            "-J", java_dir, "-F", apk] + list(extra)
    run = subprocess.run(cmd, capture_output=True, text=True)
    # the lStar apk's one entry lies past the framework's attr table: aapt warns about it on every use
    sys.stderr.write("".join(l for l in run.stderr.splitlines(True) if "0x01010647" not in l))
    run.check_returncode()


def merged_manifest(app_manifest, out):
    """The app's manifest with the SDK's permissions and components added, as a manifest merger would."""
    ET.register_namespace("android", ANDROID_NS)
    app = ET.parse(app_manifest)
    sdk = ET.parse(os.path.join(ROOT, "src", "main", "AndroidManifest.xml")).getroot()
    root = app.getroot()
    name = "{%s}name" % ANDROID_NS
    have = {e.get(name) for e in root.iter() if e.get(name)}
    application = root.find("application")
    for perm in sdk.findall("uses-permission"):
        if perm.get(name) not in have:
            root.insert(0, perm)
    for comp in list(sdk.find("application")):
        comp_name = comp.get(name)
        if comp_name.startswith("."):
            comp.set(name, sdk.get("package") + comp_name)
        if comp.get(name) not in have:
            application.append(comp)
    os.makedirs(os.path.dirname(out), exist_ok=True)
    app.write(out, encoding="utf-8", xml_declaration=True)


def main():
    aars = unpack_aars()
    packages = sorted({p for _, p in aars if p})
    res_dirs = fixed_res(aars)
    sdk_res = os.path.join(ROOT, "src", "main", "res")
    if sys.argv[1] == "main":
        merge_classes(aars)
        aapt(os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), [sdk_res] + res_dirs, packages,
             os.path.join(T, "generated-sources", "r"), os.path.join(T, "sdk-res.apk"), ["--non-constant-id"])
        return
    # example: the host app, linked over the SDK; also the test-only AAR jars that Robolectric needs
    libs = os.path.join(T, "test-libs")
    os.makedirs(libs, exist_ok=True)
    for name in os.listdir(os.path.join(T, "test-aars")):
        with zipfile.ZipFile(os.path.join(T, "test-aars", name)) as z:
            with open(os.path.join(libs, re.sub(r"-[0-9.]+\.aar$", ".jar", name)), "wb") as f:
                f.write(z.read("classes.jar"))
    example = os.path.join(ROOT, "example")
    manifest = os.path.join(T, "example", "AndroidManifest.xml")
    merged_manifest(os.path.join(example, "AndroidManifest.xml"), manifest)
    app_package = ET.parse(manifest).getroot().get("package")
    apk = os.path.join(T, "example", "example-res.apk")
    aapt(manifest, [os.path.join(example, "res"), sdk_res] + res_dirs, ["com.lantezo.sdk"] + packages,
         os.path.join(T, "generated-test-sources", "r"), apk)
    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, apk, app_package))


if __name__ == "__main__":
    main()
