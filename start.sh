#!/usr/bin/env bash
# The start command: runs the stand-in web service (stubs/stubservice) as a process on 127.0.0.1,
# then opens HomePage under Robolectric pointed at it and prints the screen's texts and buttons.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests test-compile
log=$(mktemp)
java -cp target/classes stubservice.RetailService "${PORT:-0}" >"$log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null; rm -f "$log"' EXIT
for _ in $(seq 50); do grep -q "http://127.0.0.1" "$log" && break; sleep 0.2; done
url=$(grep -o "http://127.0.0.1:[0-9]*/" "$log" | head -n 1)
mvn -q -Pstart test -Dservice.url="$url"
