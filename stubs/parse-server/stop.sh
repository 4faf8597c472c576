#!/usr/bin/env bash
# Stand-in for the partner app's back end: stops what start.sh started (the server by its PID, then
# the private PostgreSQL cluster with pg_ctl). Keeps the state directory.
set -uo pipefail
STATE=${PARTNER_PARSE_STATE:-/tmp/partner-parse}
if [ -f "$STATE/server.pid" ]; then
  pid=$(cat "$STATE/server.pid")
  if kill "$pid" 2>/dev/null; then
    for _ in $(seq 1 100); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    kill -0 "$pid" 2>/dev/null && kill -9 "$pid" 2>/dev/null
  fi
  rm -f "$STATE/server.pid"
fi
PG=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -1)
if [ -f "$STATE/pgdata/postmaster.pid" ] && [ -n "$PG" ]; then
  su postgres -s /bin/sh -c "$PG/pg_ctl -D $STATE/pgdata -m fast -w stop" >/dev/null || true
fi
echo "partner stand-in stopped"
