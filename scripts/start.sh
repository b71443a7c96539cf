#!/usr/bin/env bash
# Starts anaserver: a fresh database, the build, and the stand-in switch with the three channels
# of anaserver.properties, reading requests from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
./scripts/db-setup.sh
mvn -B -q package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath >&2
exec java -cp "target/classes:$(cat target/classpath)" cl.netswitch.lib.server.Switch anaserver.properties
