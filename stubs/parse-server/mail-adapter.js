// Stand-in for the partner app's back end: an email adapter that writes each mail as one JSON line
// (kind, to, subject/link, ...) into a file instead of sending it.
'use strict';
const fs = require('fs');

module.exports = function FileMailAdapter(options = {}) {
  const file = options.file || 'mail.jsonl';
  const write = (kind, fields) =>
    fs.appendFileSync(file, JSON.stringify({ kind, at: new Date().toISOString(), ...fields }) + '\n');
  return {
    sendMail: async ({ to, subject, text }) => write('mail', { to, subject, text }),
    sendPasswordResetEmail: async ({ link, appName, user }) =>
      write('passwordReset', { to: user.get('email'), subject: `Reset your ${appName} password`, appName, link }),
    sendVerificationEmail: async ({ link, appName, user }) =>
      write('verify', { to: user.get('email'), subject: `Verify your ${appName} e-mail`, appName, link }),
  };
};
