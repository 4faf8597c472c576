// Stand-in for the partner app's back end (local development and tests only). It runs the real
// parse-server with our cloud code at /parse, plus a few plain routes that stand in for outside
// services the app uses (reports page, manual/terms pages, speed-test file, push device API,
// placeholder images).
'use strict';
const path = require('path');
const fs = require('fs');
const express = require('express');
const { ParseServer } = require('parse-server');

const HOST = '127.0.0.1';
const PORT = Number(process.env.PARTNER_PARSE_PORT || 1337);
const STATE = process.env.PARTNER_PARSE_STATE || '/tmp/partner-parse';
const URL = `http://${HOST}:${PORT}/parse`;
const PUSHY_KEY = process.env.PARTNER_PUSHY_KEY || 'partnerPushyKey';
fs.mkdirSync(STATE, { recursive: true });

const config = {
  appId: 'partnerAppId',
  clientKey: 'partnerClientKey',
  masterKey: 'partnerMasterKey',
  appName: 'Partner (local)',
  databaseURI: process.env.PARTNER_DATABASE_URI || 'postgres://postgres@127.0.0.1:5433/parse',
  serverURL: URL,
  publicServerURL: URL,
  mountPath: '/parse',
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  filesAdapter: { module: '@parse/fs-files-adapter' }, // writes to <cwd>/files (start.sh runs us in $STATE)
  emailAdapter: { module: path.join(__dirname, 'mail-adapter.js'), options: { file: path.join(STATE, 'mail.jsonl') } },
  allowClientClassCreation: false,
  logLevel: process.env.PARTNER_LOG_LEVEL || 'warn',
};

const esc = (s) => String(s == null ? '' : s).replace(/[&<>"']/g, (c) => `&#${c.charCodeAt(0)};`);
const page = (title, body) =>
  `<!doctype html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">` +
  `<title>${esc(title)}</title><style>body{font-family:sans-serif;margin:1em}table{border-collapse:collapse}` +
  `td,th{border:1px solid #ccc;padding:4px 8px;text-align:left}</style></head><body>${body}</body></html>`;

// Report for one Partner: today's and this week's orders of its locations, by status.
async function report(req, res) {
  const M = { useMasterKey: true };
  let partner;
  try { partner = await new Parse.Query('Partner').get(req.params.partnerId, M); } catch (e) { partner = null; }
  if (!partner) return res.status(404).type('html').send(page('Not found', '<h1>404</h1><p>Unknown partner.</p>'));
  const now = new Date();
  const sod = new Date(now.getFullYear(), now.getMonth(), now.getDate());
  const sow = new Date(sod); sow.setDate(sod.getDate() - ((sod.getDay() + 6) % 7));
  const orders = await new Parse.Query('Order').equalTo('partner_id', partner)
    .greaterThanOrEqualTo('order_inserted_time', Math.floor(sow / 1000)).limit(10000).find(M);
  const table = (from) => {
    const by = {};
    let n = 0, sum = 0;
    for (const o of orders) {
      if (o.get('order_inserted_time') < Math.floor(from / 1000)) continue;
      const s = o.get('order_status'); const st = (by[s] = by[s] || { n: 0, sum: 0 });
      st.n++; st.sum += o.get('subtotal') || 0; n++; sum += o.get('subtotal') || 0;
    }
    const rows = Object.keys(by).sort().map((s) => `<tr><td>${esc(s)}</td><td>${by[s].n}</td><td>${by[s].sum.toFixed(2)}</td></tr>`);
    return `<table><tr><th>Status</th><th>Orders</th><th>Total</th></tr>${rows.join('')}` +
      `<tr><th>All</th><th class="count">${n}</th><th class="total">${sum.toFixed(2)}</th></tr></table>`;
  };
  res.type('html').send(page(`Report ${partner.get('name')}`,
    `<h1>${esc(partner.get('name'))}</h1><p>Partner #${esc(partner.get('partner_id'))}</p>` +
    `<h2 id="today">Today (${sod.toISOString().slice(0, 10)})</h2>${table(sod)}` +
    `<h2 id="week">This week (since ${sow.toISOString().slice(0, 10)})</h2>${table(sow)}`));
}

// Push-service device lookup: is the device with this token known (and so "online")?
async function pushyDevice(req, res) {
  if (req.query.api_key !== PUSHY_KEY) return res.status(401).json({ error: 'invalid api key' });
  const profile = await new Parse.Query('Profile').equalTo('player_id', req.params.token).first({ useMasterKey: true });
  if (!profile) return res.status(404).json({ error: 'device not found' });
  const last = Math.floor((profile.updatedAt || new Date()).getTime() / 1000);
  res.json({ device: { token: req.params.token, platform: 'android' }, presence: { online: true, last_active: { date: last } } });
}

// An 8x8 grey PNG served for every image path the app builds (products, logos, covers, avatars).
const PIXEL = Buffer.from('iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mOYhwMwDC0JAE16doHOStijAAAAAElFTkSuQmCC', 'base64');
const line = 'speed test payload 0123456789 abcdefghijklmnopqrstuvwxyz ABCDEFGHIJKLMNOPQRSTUVWXYZ\n';
const SPEED = Buffer.from(line.repeat(Math.ceil(1048576 / line.length)).slice(0, 1048576));

async function main() {
  const api = new ParseServer(config);
  await api.start();
  const app = express();
  app.use('/parse', api.app);
  const wrap = (fn) => (req, res) => fn(req, res).catch((e) => res.status(500).json({ error: String(e.message || e) }));
  app.get('/reports/:partnerId', wrap(report));
  app.get('/pushy/devices/:token', wrap(pushyDevice));
  app.get('/files/speed_test.txt', (req, res) => res.type('text/plain').send(SPEED));
  app.use('/pages', express.static(path.join(__dirname, 'public')));
  app.get('/assets/*path', (req, res) => res.type('image/png').send(PIXEL));
  const server = app.listen(PORT, HOST, () => console.log(`partner stand-in listening on ${URL}`));
  const stop = () => {
    server.close(() => process.exit(0));
    server.closeAllConnections();
    setTimeout(() => process.exit(0), 2000).unref();
  };
  process.on('SIGTERM', stop);
  process.on('SIGINT', stop);
}

main().catch((e) => { console.error(e); process.exit(1); });
