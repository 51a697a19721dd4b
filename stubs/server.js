// Stand-in for the news server, which can't be had here: plain Node, no packages.
// node stubs/server.js [port] [data file]  (defaults 8080 and stubs/data.json; loopback only)
// POST: {"action","client","param"} answered from the data file's entry for that client, read on
// every request; an unknown client, action or article id gets an empty body.
// GET /img/<name>: a PNG from stubs/img/.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const port = Number(process.argv[2] || 8080);
const dataFile = process.argv[3] || path.join(__dirname, 'data.json');
const imgDir = path.join(__dirname, 'img');

function answer(request) {
  const client = JSON.parse(fs.readFileSync(dataFile, 'utf8'))[request.client];
  if (!client) return '';
  const param = request.param;
  switch (request.action) {
    case 'init_app':
      return { imgs: client.imgs, cts: client.cts };
    case 'get_articles':
      return {
        articles: client.articles
          .filter((a) => a.zone === param.zone && a.category === param.category)
          .map((a) => ({ title: a.title, description: a.description, thumb: a.thumb, id: a.id })),
      };
    case 'get_articles_detail': {
      const found = client.articles.find((a) => a.id === param);
      return found ? { article: found.article, baseurl: found.baseurl } : '';
    }
    case 'get_zones':
      return { zones: client.zones };
    case 'get_about':
      return client.about;
    case 'get_qrinfo':
      return { qrinfo: client.qrinfo };
    default:
      return '';
  }
}

http.createServer((req, res) => {
  if (req.method === 'GET' && req.url.startsWith('/img/')) {
    fs.readFile(path.join(imgDir, path.basename(req.url)), (err, png) => {
      if (err) {
        res.writeHead(404).end();
      } else {
        res.writeHead(200, { 'Content-Type': 'image/png' }).end(png);
      }
    });
    return;
  }
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    let body = '';
    try {
      const result = answer(JSON.parse(Buffer.concat(chunks).toString('utf8')));
      body = result === '' ? '' : JSON.stringify(result);
    } catch (e) {
      body = '';
    }
    res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8' }).end(body);
  });
}).listen(port, '127.0.0.1', () => console.log(`news server stand-in on http://localhost:${port}/`));
