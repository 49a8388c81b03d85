#!/usr/bin/env bash
# Starts the lobby: Redis (Debian's redis-server) if none answers, then the stand-in server's console,
# which serves the MongoDB stand-in and loads qLib's stand-in and the plug-in. Console lines come from
# standard input (see README.md); end of input stops the server.
set -e
cd "$(dirname "$0")"
redis-cli ping >/dev/null 2>&1 || redis-server --daemonize yes >/dev/null
mvn -B -q -f stubs/pom.xml install >&2
mvn -B -q compile dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile=target/classpath.txt >&2
exec java -cp "target/classes:$(cat target/classpath.txt)" standin.Console
