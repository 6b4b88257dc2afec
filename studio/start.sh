#!/usr/bin/env bash
# Starts the IDE that the build laid out in studio/target/eclipse, with the plug-in, on a workspace
# folder (default ./workspace). Needs a display: run it under xvfb-run, or with DISPLAY set.
set -euo pipefail
home=$(cd "$(dirname "$0")" && pwd)/target/eclipse
ws=$(mkdir -p "${1:-workspace}" && cd "${1:-workspace}" && pwd)
exec java -jar "$home"/plugins/org.eclipse.equinox.launcher-*.jar -configuration "$home/configuration" \
  -data "$ws" -application org.eclipse.ui.ide.workbench -clean -consoleLog
