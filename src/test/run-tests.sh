#!/bin/bash
# Builds the library and runs all its tests: starts the test hosts on loopback
# (src/test/hosts/*.sh), puts the device stand-ins of stubs/bin first on PATH, then runs Maven
# under Xvfb. Extra arguments go to Maven (e.g. -Dtest=FitInTest).
set -e
cd "$(dirname "$0")/../.."
export TEST_RUN=$(mktemp -d /tmp/fennora-tests.XXXXXX)
export PATH="$PWD/stubs/bin:$PATH"
trap 'for p in $(cat "$TEST_RUN"/*.pid 2>/dev/null); do kill $p 2>/dev/null; done; sleep 1; rm -rf "$TEST_RUN"' EXIT
for host in src/test/hosts/*.sh; do
    [ -e "$host" ] && . "$host"
done
xvfb-run -a -s "-screen 0 1280x1024x24" mvn -B test "$@"
