#!/usr/bin/env bash
# Stand-in for the partner app's back end: installs what it needs (as root): PostgreSQL from
# Debian if missing, then the locked npm packages.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
if ! ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
npm ci --prefix "$HERE" --no-audit --no-fund --loglevel=error
