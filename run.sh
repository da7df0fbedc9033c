#!/bin/sh
# Builds the game if needed and starts it in MicroEmulator's window, with the
# ad server stand-in on 127.0.0.1:${AD_PORT:-8642} as the emulator's HTTP proxy.
cd "$(dirname "$0")" || exit 1
if [ ! -f target/.built ] || [ -n "$(find pom.xml src/main stubs -newer target/.built | head -n 1)" ]; then
    mvn -q -B -DskipTests package && touch target/.built || exit 1
fi
CP="target/classes:$(cat target/classpath.txt)"
PORT=${AD_PORT:-8642}
java -cp "$CP" AdServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT INT TERM
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$CP" org.microemu.app.Main \
    --usesystemclassloader --quit -d device/device.xml MainMidlet
