#!/usr/bin/env python3
"""Adds files of src/main/java to the build, or takes them out: edits the kotlin-sources and
java-sources lists of pom.xml (the build compiles only the files named there).
Usage: tools/build-files.py add|remove FILE...   (paths from the project root)"""
import os, sys
op, files = sys.argv[1], [os.path.normpath(f) for f in sys.argv[2:]]
p = open('pom.xml').read()
def edit(name, line_of, wanted):
    global p
    b, e = f'<!-- BEGIN {name}', f'<!-- END {name} -->'
    i = p.index('\n', p.index(b)) + 1; j = p.rindex('\n', 0, p.index(e)) + 1
    indent = p[j:p.index(e)]
    lines = set(l.strip() for l in p[i:j].splitlines() if l.strip())
    for f in wanted:
        (lines.add if op == 'add' else lines.discard)(line_of(f))
    p = p[:i] + ''.join(f'{indent}{l}\n' for l in sorted(lines)) + p[j:]
edit('kotlin-sources', lambda f: f'<sourceDir>{f}</sourceDir>', files)
edit('java-sources', lambda f: f'<include>{os.path.relpath(f, "src/main/java")}</include>',
     [f for f in files if f.endswith('.java')])
open('pom.xml', 'w').write(p)
