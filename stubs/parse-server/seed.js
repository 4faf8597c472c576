// Stand-in for the partner app's back end: resets the demo data by calling the master-key-only
// cloud function `seed` of the running local server. Usage: node seed.js
'use strict';
const url = `http://127.0.0.1:${process.env.PARTNER_PARSE_PORT || 1337}/parse/functions/seed`;
fetch(url, {
  method: 'POST',
  headers: { 'X-Parse-Application-Id': 'partnerAppId', 'X-Parse-Master-Key': 'partnerMasterKey', 'Content-Type': 'application/json' },
  body: '{}',
}).then(async (res) => {
  const body = await res.text();
  if (!res.ok) throw new Error(`seed failed: HTTP ${res.status} ${body}`);
  console.log(`seeded: ${body}`);
}).catch((e) => { console.error(e.message); process.exit(1); });
