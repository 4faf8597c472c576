#!/usr/bin/env bash
# Stand-in for the partner app's back end: starts a private PostgreSQL cluster and the local
# parse-server (127.0.0.1 only), then reseeds the demo data. Idempotent: if already running, it only
# reseeds. State (database, logs, PIDs, mail.jsonl, files) lives in $PARTNER_PARSE_STATE.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
STATE=${PARTNER_PARSE_STATE:-/tmp/partner-parse}
PGPORT=${PARTNER_PG_PORT:-5433}
PORT=${PARTNER_PARSE_PORT:-1337}
export PARTNER_PARSE_STATE=$STATE PARTNER_PARSE_PORT=$PORT
export PARTNER_DATABASE_URI=${PARTNER_DATABASE_URI:-postgres://postgres@127.0.0.1:$PGPORT/parse}
HEALTH=http://127.0.0.1:$PORT/parse/health
PG=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -1)
[ -x "$PG/initdb" ] || { echo "PostgreSQL not found: run $HERE/install.sh (apt-get install -y postgresql)" >&2; exit 1; }
[ -d "$HERE/node_modules/parse-server" ] || { echo "node modules missing: run npm ci --prefix $HERE" >&2; exit 1; }
asPg() { su postgres -s /bin/sh -c "$1"; }

running() { [ -f "$STATE/server.pid" ] && kill -0 "$(cat "$STATE/server.pid")" 2>/dev/null; }
if running && curl -sf "$HEALTH" >/dev/null; then
  node "$HERE/seed.js"; exit 0
fi

mkdir -p "$STATE"; chmod 755 "$STATE"
if [ ! -f "$STATE/pgdata/PG_VERSION" ]; then
  install -d -o postgres -g postgres -m 700 "$STATE/pgdata"
  asPg "$PG/initdb -D $STATE/pgdata -U postgres --auth=trust -E UTF8 --locale=C.UTF-8" >"$STATE/initdb.log"
fi
install -d -o postgres -g postgres "$STATE/pgrun"   # socket + log, writable by postgres
if ! asPg "$PG/pg_ctl -D $STATE/pgdata status" >/dev/null 2>&1; then
  asPg "$PG/pg_ctl -D $STATE/pgdata -l $STATE/pgrun/pg.log -w -t 30 -o '-p $PGPORT -k $STATE/pgrun -c listen_addresses=127.0.0.1' start" >/dev/null
fi
psql -h 127.0.0.1 -p "$PGPORT" -U postgres -tAc "select 1 from pg_database where datname='parse'" | grep -q 1 \
  || psql -h 127.0.0.1 -p "$PGPORT" -U postgres -qc "create database parse"

if ! running; then
  cd "$STATE"   # the fs files adapter writes to ./files
  nohup node "$HERE/server.js" >>"$STATE/server.log" 2>&1 &
  echo $! >"$STATE/server.pid"
  cd - >/dev/null
fi
for _ in $(seq 1 150); do
  if curl -sf "$HEALTH" >/dev/null; then node "$HERE/seed.js"; echo "partner stand-in up on http://127.0.0.1:$PORT/parse"; exit 0; fi
  running || { echo "server exited; last log lines:" >&2; tail -30 "$STATE/server.log" >&2; exit 1; }
  sleep 0.2
done
echo "server did not become healthy; last log lines:" >&2; tail -30 "$STATE/server.log" >&2; exit 1
