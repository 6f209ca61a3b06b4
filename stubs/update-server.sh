#!/usr/bin/env bash
# Stand-in for the vendor's update server, which cannot be had here: serves a folder over HTTP on
# this machine with Python's simple HTTP server. The folder holds version.txt (the latest version,
# e.g. "1.5") and viewer-<version>.jar, the addresses that url.version and url.download in
# com/quaridor/viewer/Main.properties name.
# usage: stubs/update-server.sh FOLDER [PORT]   (PORT defaults to 8765, as the bundle's addresses)
exec python3 -m http.server "${2:-8765}" --bind 127.0.0.1 --directory "$1"
