#!/usr/bin/env python3
"""The Android part of the Maven build (run by exec-maven-plugin in generate-sources):
1. unpacks each AAR that maven-dependency-plugin copied to target/aars, and its classes.jar and libs/*.jar into
   target/classes, so that kotlinc and javac see them;
2. rewrites the AAR resource sets that Debian's aapt rejects as shipped (see ../shared/BUILD.md §3);
3. runs aapt over src/main/res and every AAR's res: the app's R, its R.txt and target/resources.ap_;
4. writes an R class for each library package (its AAR's symbols, the app's values) and com.obvomex.baselibrary.R,
   and compiles them into target/classes;
5. writes the test_config.properties that Robolectric's binary resource mode reads.
Each step is skipped when its inputs are older than its outputs."""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
AARS, X, CLASSES = T + '/aars', T + '/aar', T + '/classes'
RTXT, APK, RSRC = T + '/r-txt', T + '/resources.ap_', T + '/r-src'
MANIFEST, RES = ROOT + '/src/main/AndroidManifest.xml', ROOT + '/src/main/res'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.obvomex.app1'
EXTRA_PACKAGES = ['com.obvomex.baselibrary']


def newest(paths):
    times = [os.path.getmtime(p) for p in paths if os.path.exists(p)]
    return max(times) if times else 0


def files_under(d):
    return [os.path.join(r, f) for r, _, fs in os.walk(d) for f in fs] + [d]


def unpack():
    stamp = X + '/.done'
    aars = sorted(glob.glob(AARS + '/*.aar'))
    if os.path.exists(stamp) and os.path.exists(CLASSES) and newest([stamp]) >= newest(aars):
        return False
    shutil.rmtree(X, ignore_errors=True)
    os.makedirs(CLASSES, exist_ok=True)
    for aar in aars:
        out = os.path.join(X, os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [out + '/classes.jar'] + glob.glob(out + '/libs/*.jar'):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(CLASSES, [n for n in z.namelist() if not n.startswith('META-INF/') or
                                           n.endswith('.kotlin_module')])
        fix_resources(out + '/res')
    open(stamp, 'w').close()
    return True


def fix_resources(res):
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    for path in glob.glob(res + '/*/*.xml'):
        with open(path, encoding='utf-8') as f:
            s = f.read()
        o = s
        if '/values' in path:
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
            s = s.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            s = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', s)
            s = re.sub(r'(<attr\b[^>]*name="android:[^"]+"[^>]*?)\s+format="[^"]*"', r'\1', s)
            s = re.sub(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:[^"]+")', r'\1\2', s)
        else:
            s = s.replace('"@id/', '"@+id/')
        s = re.sub(r'\s+android:lStar="[^"]*"', '', s)
        if s != o:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(s)
    inline_macros(res)


def inline_macros(res):
    macros = {}
    for path in glob.glob(res + '/values*/*.xml'):
        s = open(path, encoding='utf-8').read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', s):
            macros[name] = value.strip()
    if not macros:
        return
    for path in glob.glob(res + '/*/*.xml'):
        s = open(path, encoding='utf-8').read()
        o = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
        for _ in range(3):
            o = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], o)
        if o != s:
            open(path, 'w', encoding='utf-8').write(o)


def aapt(force):
    inputs = files_under(RES) + [MANIFEST, X + '/.done']
    if not force and os.path.exists(APK) and newest([APK]) >= newest(inputs):
        return False
    gen = T + '/r-gen'
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(RTXT, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', MANIFEST,
           '-I', FRAMEWORK, '-J', gen, '--custom-package', APP_PACKAGE, '--output-text-symbols', RTXT, '-F', APK]
    if os.path.isdir(RES):
        cmd += ['-S', RES]
    cmd += sum([['-S', r] for r in sorted(glob.glob(X + '/*/res')) if os.listdir(r)], [])
    subprocess.run(cmd, check=True)
    write_r_classes(gen)
    return True


def read_rtxt(path):
    symbols = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, symbols, out):
    by_type = {}
    for (kind, name), (jtype, value) in sorted(symbols.items()):
        by_type.setdefault(kind, []).append(f'    public static final {jtype} {name} = {value};')
    body = ''.join(f'  public static final class {kind} {{\n' + '\n'.join(lines) + '\n  }\n'
                   for kind, lines in sorted(by_type.items()))
    path = os.path.join(out, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(f'package {package};\n\npublic final class R {{\n{body}}}\n')


def write_r_classes(gen):
    shutil.rmtree(RSRC, ignore_errors=True)
    app = read_rtxt(RTXT + '/R.txt')
    libraries = {}
    for d in sorted(glob.glob(X + '/*')):
        if not os.path.exists(d + '/R.txt') or not os.path.exists(d + '/AndroidManifest.xml'):
            continue
        m = re.search(r'package="([^"]+)"', open(d + '/AndroidManifest.xml', encoding='utf-8').read())
        if m and m.group(1) != APP_PACKAGE:
            syms = libraries.setdefault(m.group(1), {})
            syms.update({k: app[k] for k in read_rtxt(d + '/R.txt') if k in app})
    for package in EXTRA_PACKAGES:
        libraries[package] = app
    shutil.copytree(gen, RSRC)
    for package, syms in libraries.items():
        write_r(package, syms, RSRC)
    sources = glob.glob(RSRC + '/**/R.java', recursive=True)
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', CLASSES] + sources, check=True)


def test_config():
    path = T + '/test-classes/com/android/tools/test_config.properties'
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(f'android_resource_apk={APK}\nandroid_merged_manifest={MANIFEST}\n'
                f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    aapt(unpack())
    test_config()
