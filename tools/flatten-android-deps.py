#!/usr/bin/env python3
"""Gradle-like resolution of an AndroidX dependency graph from the POMs in ~/.m2, written into
pom.xml between <!-- BEGIN flat-android-deps --> and <!-- END flat-android-deps --> as a flat list
of direct dependencies (type aar/jar from each POM's packaging, every one with a *:* exclusion).
Why: androidx/hilt POMs name many AAR deps without <type>aar</type> (Maven then looks for a .jar that
does not exist) and use strict [x,x] ranges that Maven's nearest-wins cannot reconcile.
Missing POMs are fetched with mvn (dependency:resolve on a throw-away pom of type=pom deps).
Usage: tools/flatten-android-deps.py   (roots are in ROOTS below)"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
ROOTS = {  # (group, artifact, version): scope
    ('androidx.room', 'room-runtime', '2.8.4'): 'compile',
    ('androidx.room', 'room-ktx', '2.8.4'): 'compile',
    ('androidx.room', 'room-paging', '2.8.4'): 'compile',
    ('androidx.sqlite', 'sqlite-framework', '2.6.2'): 'compile',
    ('androidx.lifecycle', 'lifecycle-viewmodel-compose', '2.9.4'): 'compile',
    ('androidx.lifecycle', 'lifecycle-runtime-compose', '2.9.4'): 'compile',
    ('androidx.lifecycle', 'lifecycle-process', '2.9.4'): 'compile',
    ('androidx.lifecycle', 'lifecycle-service', '2.9.4'): 'compile',
    ('androidx.activity', 'activity-compose', '1.11.0'): 'compile',
    ('androidx.compose.ui', 'ui', '1.9.4'): 'compile',
    ('androidx.compose.foundation', 'foundation', '1.9.4'): 'compile',
    ('androidx.compose.material3', 'material3', '1.4.0'): 'compile',
    ('androidx.compose.material', 'material-icons-core', '1.7.8'): 'compile',
    ('androidx.navigation', 'navigation-compose', '2.9.4'): 'compile',
    ('androidx.datastore', 'datastore-preferences', '1.1.7'): 'compile',
    ('androidx.work', 'work-runtime-ktx', '2.10.0'): 'compile',
    ('androidx.camera', 'camera-camera2', '1.5.3'): 'compile',
    ('androidx.camera', 'camera-lifecycle', '1.5.3'): 'compile',
    ('androidx.camera', 'camera-view', '1.5.3'): 'compile',
    ('androidx.core', 'core-splashscreen', '1.0.1'): 'compile',
    ('androidx.appcompat', 'appcompat', '1.7.1'): 'compile',
    ('androidx.paging', 'paging-compose', '3.4.0'): 'compile',
    ('com.google.dagger', 'hilt-android', '2.57.2'): 'compile',
    ('org.jetbrains.kotlinx', 'kotlinx-coroutines-android', '1.10.2'): 'compile',
    ('org.jetbrains.kotlinx', 'kotlinx-serialization-json', '1.8.1'): 'compile',
    ('org.jetbrains.kotlinx', 'kotlinx-collections-immutable-jvm', '0.3.8'): 'compile',
    ('com.squareup.okhttp3', 'okhttp', '4.12.0'): 'compile',
    ('androidx.test', 'monitor', '1.8.0'): 'test',                     # what robolectric 4.18.1 asks for
    ('androidx.test.espresso', 'espresso-idling-resource', '3.7.0'): 'test',
    ('androidx.test', 'core', '1.7.0'): 'test',
    ('androidx.test.espresso', 'espresso-core', '3.7.0'): 'test',
}
# one version for each of these families (Gradle does this through the POMs' constraints / BOMs)
ALIGN = {'org.jetbrains.kotlin:': '2.2.21', 'org.jetbrains.kotlinx:kotlinx-coroutines-': '1.10.2',
         'androidx.lifecycle:': None, 'androidx.compose.ui:': None, 'androidx.compose.runtime:': None,
         'androidx.compose.foundation:': None, 'androidx.compose.animation:': None, 'androidx.room:': None, 'androidx.sqlite:': None,
         'androidx.navigation:': None, 'androidx.camera:': None, 'androidx.datastore:': None, 'androidx.paging:': None,
         'org.jetbrains.kotlinx:kotlinx-serialization-': None}
SKIP = {('com.google.dagger', 'dagger-lint-aar'),   # lint-only AAR
        ('junit', 'junit')}                          # declared by hand in pom.xml
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'

def pom_path(g, a, v): return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"

def fetch(gavs):
    deps = ''.join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>"
                   f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
                   for g, a, v in gavs)
    d = tempfile.mkdtemp()
    open(f'{d}/pom.xml', 'w').write(f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        f'<groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>{deps}</dependencies></project>')
    subprocess.run(['mvn', '-q', '-B', '-f', f'{d}/pom.xml', 'dependency:resolve'], check=False)

def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r'[.\-]', v)]

def norm(v):
    m = re.match(r'^[\[(]([^,\])]*)', v or '')
    return m.group(1) if m else v

def parse(g, a, v):
    t = ET.parse(pom_path(g, a, v)).getroot()
    txt = lambda e, n: (e.find(NS + n).text.strip() if e.find(NS + n) is not None and e.find(NS + n).text else None)
    props = {'project.version': v}
    pe = t.find(NS + 'properties')
    if pe is not None:
        for c in pe: props[c.tag.replace(NS, '')] = (c.text or '').strip()
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    packaging = txt(t, 'packaging') or 'jar'
    deps, cons = [], []
    de = t.find(NS + 'dependencies')
    for d in (de if de is not None else []):
        if txt(d, 'scope') in ('test', 'provided', 'system') or txt(d, 'optional') == 'true': continue
        deps.append((txt(d, 'groupId'), txt(d, 'artifactId'), norm(sub(txt(d, 'version')))))
    dm = t.find(f'{NS}dependencyManagement/{NS}dependencies')
    for d in (dm if dm is not None else []):
        if txt(d, 'scope') == 'import': continue
        cons.append((txt(d, 'groupId'), txt(d, 'artifactId'), norm(sub(txt(d, 'version')))))
    return packaging, deps, cons

def resolve(roots):
    ver = {}                                  # (g,a) -> highest version asked for
    for (g, a, v) in roots: ver[(g, a)] = v
    while True:
        missing = [(g, a, v) for (g, a), v in ver.items() if not os.path.exists(pom_path(g, a, v))]
        if missing: fetch(missing)
        new, cons = dict(ver), []
        seen, todo = set(), [(g, a) for (g, a, v) in roots]
        while todo:                            # walk graph with current versions
            ga = todo.pop()
            if ga in seen or ga in SKIP: continue
            seen.add(ga)
            if not os.path.exists(pom_path(*ga, new[ga])): continue
            _, deps, c = parse(*ga, new[ga]); cons += c
            for g, a, v in deps:
                if (g, a) in SKIP or not v: continue
                if (g, a) not in new or vkey(v) > vkey(new[(g, a)]): new[(g, a)] = v
                todo.append((g, a))
        for g, a, v in cons:                   # Gradle constraints: only raise what is in the graph
            if (g, a) in new and v and vkey(v) > vkey(new[(g, a)]): new[(g, a)] = v
        for pre, fixed in ALIGN.items():
            fam = [k for k in new if f'{k[0]}:{k[1]}'.startswith(pre)]
            if fam:
                top = fixed or max((new[k] for k in fam), key=vkey)
                for k in fam: new[k] = top
        if new == ver: return ver, seen
        ver = new

main_roots = [k for k, s in ROOTS.items() if s == 'compile']
allv, allseen = resolve(list(ROOTS))
_, mainseen = resolve(main_roots)
lines = []
for (g, a) in sorted(allseen):
    v = allv[(g, a)]
    packaging = parse(g, a, v)[0]
    if packaging == 'pom': continue           # e.g. kotlin-stdlib-common 2.x: no jar any more
    typ = 'aar' if packaging == 'aar' else 'jar'
    scope = '' if (g, a) in mainseen else '<scope>test</scope>'
    t = '' if typ == 'jar' else '<type>aar</type>'
    lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}{scope}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
p = open('pom.xml').read()
b, e = '<!-- BEGIN flat-android-deps -->', '<!-- END flat-android-deps -->'
p = p[:p.index(b) + len(b)] + '\n' + '\n'.join(lines) + '\n    ' + p[p.index(e):]
open('pom.xml', 'w').write(p)
print(len(lines), 'dependencies written')
