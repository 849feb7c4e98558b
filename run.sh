#!/usr/bin/env bash
# The start: builds the app and runs it in Robolectric as a phone would, with the feed stand-in
# serving stubs/feeds or the folder given. One action a line on standard input (see README.md).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
exec java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.galvara.t20worldcup.host.Phone "$@"
