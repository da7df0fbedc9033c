#!/bin/sh
# Builds the game if needed and starts it in MicroEmulator's window.
cd "$(dirname "$0")" || exit 1
if [ ! -f target/.built ] || [ -n "$(find pom.xml src/main stubs -newer target/.built | head -n 1)" ]; then
    mvn -q -B -DskipTests package && touch target/.built || exit 1
fi
exec java -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main \
    --usesystemclassloader --quit -d device/device.xml MainMidlet
