#!/usr/bin/env bash
# Starts the app in its host (Robolectric) and plays the lines of script-file, or of stdin without one.
# usage: scripts/start.sh [script-file]
set -euo pipefail
SCRIPT=${1:+$(realpath "$1")}
cd "$(dirname "$0")/.."
exec mvn -B -q -Dstyle.color=never test-compile exec:java ${SCRIPT:+-Dhost.script="$SCRIPT"}
