#!/bin/sh
# The start command: builds the app and opens MainActivity under Robolectric, the app's host here,
# against the stub server on loopback (StartApp starts it, points Connector at it and stops it), then
# prints what Home loaded. Where Robolectric's native graphics runs (x86_64), the screen is saved to
# target/home.png.
set -e
cd "$(dirname "$0")/.."
GRAPHICS=""
if [ "$(uname -m)" = "x86_64" ]; then GRAPHICS="-Drobolectric.graphicsMode=NATIVE"; fi
mvn -q test -Dtest=StartApp $GRAPHICS
